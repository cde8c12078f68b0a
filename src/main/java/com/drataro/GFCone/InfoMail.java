package com.drataro.GFCone;

/**
 * Edition info that GFConeApplication keeps for the engine.
 */
public class InfoMail
{
}
