/*
 * Mutable, ordered collection of model parts that the renderers fill.
 */
package com.valvoTec.skinMine.worldSkin.skin3dmine.skinTool.renderer

import parts.ModelPart

class RenderParts {
    val parts = arrayListOf<ModelPart>()
}
