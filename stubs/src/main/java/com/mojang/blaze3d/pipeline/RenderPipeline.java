// Stand-in of the game's render pipeline, for running the mod here: only a name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
