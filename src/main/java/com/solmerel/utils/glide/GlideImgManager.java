/*
 * Holds no fields or methods; the class body is empty.
 */
package com.solmerel.utils.glide;

public class GlideImgManager {
}
