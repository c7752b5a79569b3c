// Stand-in for the ad SDK's banner sizes.
package com.elac.rkla.wrmn.std;

public enum Size { FIT_SCREEN }
