/*
 * Converts an Android CamcorderProfile into CameraX's immutable EncoderProfilesProxy. toMediaSpec
 * copies the duration and file format, then adds one audio entry and one video entry built from
 * the profile's fields. The MIME types and the required audio profile are worked out from the
 * codec numbers by EncoderProfilesProxy helpers.
 */
package app.camera.spec;

import android.media.CamcorderProfile;
import android.media.EncoderProfiles;

import androidx.camera.core.impl.EncoderProfilesProxy;

import java.util.ArrayList;
import java.util.List;

public class CamcorderSpecMapper {
    public static EncoderProfilesProxy toMediaSpec(CamcorderProfile profile) {
        // getAudioSpecs and getVideoSpecs each build a new ArrayList on every call, so no list is
        // reused between calls.
        return EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(profile.duration, profile.fileFormat,
                getAudioSpecs(profile), getVideoSpecs(profile));
    }

    public static List<EncoderProfilesProxy.AudioProfileProxy> getAudioSpecs(CamcorderProfile profile) {
        List<EncoderProfilesProxy.AudioProfileProxy> specs = new ArrayList<>();
        // The MIME type and the required audio profile both come from audioCodec alone. Bit rate,
        // sample rate and channel count are passed through as the profile holds them.
        specs.add(EncoderProfilesProxy.AudioProfileProxy.create(profile.audioCodec,
                EncoderProfilesProxy.getAudioCodecMimeType(profile.audioCodec),
                profile.audioBitRate,
                profile.audioSampleRate,
                profile.audioChannels,
                EncoderProfilesProxy.getRequiredAudioProfile(profile.audioCodec)));
        return specs;
    }

    /**
     * Returns a new list with exactly one video entry. The last four arguments are fixed constants
     * rather than values read from the profile, so every profile gets the same values for them.
     */
    public static List<EncoderProfilesProxy.VideoProfileProxy> getVideoSpecs(CamcorderProfile profile) {
        List<EncoderProfilesProxy.VideoProfileProxy> specs = new ArrayList<>();
        // Only the MIME type is derived here; codec, bit rate, frame rate, width and height are
        // read straight from the profile.
        specs.add(EncoderProfilesProxy.VideoProfileProxy.create(
                profile.videoCodec,
                EncoderProfilesProxy.getVideoCodecMimeType(profile.videoCodec),
                profile.videoBitRate,
                profile.videoFrameRate,
                profile.videoFrameWidth,
                profile.videoFrameHeight,
                EncoderProfilesProxy.CODEC_PROFILE_NONE,
                EncoderProfilesProxy.VideoProfileProxy.BIT_DEPTH_8,
                EncoderProfiles.VideoProfile.YUV_420,
                EncoderProfiles.VideoProfile.HDR_NONE));
        return specs;
    }
}
