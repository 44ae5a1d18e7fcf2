/*
 * Stand-in for the ad SDK's AdRequest, which no registry serves: carries nothing, as the
 * stand-in AdView asks no ad server.
 */
package com.google.ads;

public class AdRequest {
}
