package com.mintegral.msdk.videocommon.e;

/**
 * Stand-in for the Mintegral SDK's template load listener (ad SDK internals); it is only handed on.
 */
public class c_2 {
}
