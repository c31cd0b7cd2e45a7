package com.samsung.accessory.goproviders.samusic.data.device
