// Stand-in for the Unity Ads SDK's placement content: never handed out, as no ad is served.
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
}
