// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: only passed on to Recipe.m_8043_.
package net.minecraft.core;

public class RegistryAccess {
}
