package com.samsung.accessory.goproviders.samusictransfer.basics.constants
