// Stand-in for Audience Network's AdError.
package com.facebook.ads;

public class AdError {
}
