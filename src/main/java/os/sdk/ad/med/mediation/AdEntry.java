/*
 * Mutable pair of an ad id and a platform name, filled from the JSON by AdConfig.parseAds.
 */
package os.sdk.ad.med.mediation;

class AdEntry
{

    private String adId;
    private String adPlatform;

    public String getAdId()
    {
        return adId;
    }

    public void setAdId(String adId)
    {
        this.adId = adId;
    }

    public String getAdPlatform()
    {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform)
    {
        this.adPlatform = adPlatform;
    }
}
