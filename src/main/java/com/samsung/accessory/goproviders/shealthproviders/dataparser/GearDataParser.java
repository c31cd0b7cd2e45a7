package com.samsung.accessory.goproviders.shealthproviders.dataparser;

class GearDataParser {
}
