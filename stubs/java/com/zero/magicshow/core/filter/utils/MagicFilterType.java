/*
 * Stand-in for MagicShow (not served): the filter types the app lists. The GL renderer is not
 * rebuilt; FilterTypeHelper.apply computes each type with a ColorMatrix.
 */
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE, WARM, COOL, GRAY, SEPIA
}
