package com.selrivio.inappmarket.ui.screen.friends
