// Stand-in for the second ad service's ad type (com.facebook.ads); the ad service is not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
