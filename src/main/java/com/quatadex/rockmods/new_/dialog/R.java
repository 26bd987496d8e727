package com.quatadex.rockmods.new_.dialog;

public final class R {
}
