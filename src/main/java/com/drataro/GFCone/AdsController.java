package com.drataro.GFCone;

/**
 * An ads provider that the engine creates and drives.
 */
public interface AdsController
{
	void StartAds();
	void StopAds();
	/*
	 * @return True if an ad is being displayed
	 */
	boolean DisplayAds();
}
