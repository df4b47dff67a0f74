/*
 * Holds a product's id, name, main picture and optional mini-program path.
 */
package com.velrolia.bx.entity

data class ProductMessage(
    var id:String,
    var name:String,
    var mainPicture:String,
    var miniProgramPath:String?
)
