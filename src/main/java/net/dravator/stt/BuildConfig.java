/*
 * Build settings of the speech module: TTS_MODULE 1 takes the recogniser from TtsService, any other value from
 * NuiAliService.
 */
package net.dravator.stt;

public final class BuildConfig {
    public static final int TTS_MODULE = 0;
}
