// Stand-in for Minecraft's RenderPipeline (1.21.10); not the real class.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {}
