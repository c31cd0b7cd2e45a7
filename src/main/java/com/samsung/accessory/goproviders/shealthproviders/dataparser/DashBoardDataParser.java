/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.samsung.accessory.goproviders.shealthproviders.dataparser;

class DashBoardDataParser {
}
