// Stand-in for the Unity Ads SDK: only the error type its listener receives.
package com.unity3d.services;

public class UnityServices {

    public enum UnityServicesError {
        INVALID_ARGUMENT
    }
}
