// Stands in for Minecraft's Prediction.
package net.minecraft.util;

public enum Prediction { CLIENT_AND_SERVER, SERVER_ONLY }
