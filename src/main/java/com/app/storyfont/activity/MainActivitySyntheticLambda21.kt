package com.app.storyfont.activity
