/*
 * Serializable holder pairing an optional image path with an optional skin number.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.model

import java.io.Serializable

data class SkinModel (
    val imgNamePath : String?,
    val numberSkin : Int?
) : Serializable
