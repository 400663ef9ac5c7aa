/*
 * Checks small library parts on their own under Robolectric: turning a CamcorderProfile into an
 * encoder profile spec, cache keys' digests and equality, the bounds of a random int provider, and
 * which placement types an interstitial ad accepts. Each test builds its own input, and no state
 * is shared between tests.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;

import androidx.camera.core.impl.EncoderProfilesProxy;

import app.cache.key.EmptySignature;
import app.cache.key.ObjectKey;
import app.camera.spec.CamcorderSpecMapper;

import com.vungle.ads.InterstitialAdInternal;
import com.vungle.ads.internal.model.Placement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;

import random.ThreadLocalRandomProvider;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

  @Test
  public void camcorderProfileBecomesOneAudioAndOneVideoProfile() {
    // Arguments in order: 30 s duration, 1080p quality, MPEG-4 format, H.264 video at 8,000,000
    // bit/s and 30 fps, 1920 by 1080, AAC audio at 128,000 bit/s, 48,000 Hz and 2 channels.
    CamcorderProfile profile = ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_1080P,
        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 8_000_000, 30, 1920, 1080,
        MediaRecorder.AudioEncoder.AAC, 128_000, 48_000, 2);
    EncoderProfilesProxy spec = CamcorderSpecMapper.toMediaSpec(profile);
    assertEquals(30, spec.getDefaultDurationSeconds());
    assertEquals(MediaRecorder.OutputFormat.MPEG_4, spec.getRecommendedFileFormat());
    EncoderProfilesProxy.AudioProfileProxy audio = spec.getAudioProfiles().get(0);
    assertEquals(1, spec.getAudioProfiles().size());
    // The AAC codec constant must turn into the AAC MIME type with the low-complexity profile, and
    // H.264 into video/avc below.
    assertEquals("audio/mp4a-latm", audio.getMediaType());
    assertEquals(MediaCodecInfo.CodecProfileLevel.AACObjectLC, audio.getProfile());
    assertEquals(48_000, audio.getSampleRate());
    EncoderProfilesProxy.VideoProfileProxy video = spec.getVideoProfiles().get(0);
    assertEquals(1, spec.getVideoProfiles().size());
    assertEquals("video/avc", video.getMediaType());
    assertEquals(1920, video.getWidth());
    assertEquals(8_000_000, video.getBitrate());
  }

  @Test
  public void objectKeysDigestAndCompareTheirObject() throws Exception {
    MessageDigest expected = MessageDigest.getInstance("SHA-256");
    expected.update("thumb-1".getBytes(StandardCharsets.UTF_8));
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    new ObjectKey("thumb-1").updateDiskCacheKey(digest);
    EmptySignature.getInstance().updateDiskCacheKey(digest);
    // The expected digest holds only the key's UTF-8 bytes, so ObjectKey must add just its string
    // and EmptySignature must add nothing.
    assertArrayEquals(expected.digest(), digest.digest());
    // Keys compare by the object they wrap, not by identity.
    assertEquals(new ObjectKey("thumb-1"), new ObjectKey("thumb-1"));
    assertNotEquals(new ObjectKey("thumb-1"), new ObjectKey("thumb-2"));
  }

  @Test
  public void randomIntsStayWithinFromAndBelowUntil() {
    ThreadLocalRandomProvider random = new ThreadLocalRandomProvider();
    Set<Integer> seen = new TreeSet<>();
    // 600 draws over six values expect about 100 of each, so every value from 1 to 6 shows up, and
    // 7, the exclusive bound, never does.
    for (int i = 0; i < 600; i++) seen.add(random.nextInt(1, 7));
    assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3, 4, 5, 6)), seen);
    // An empty range, where from equals until, is rejected.
    assertThrows(IllegalArgumentException.class, () -> random.nextInt(3, 3));
  }

  @Test
  public void vungleAdAcceptsInterstitialAndAppOpenPlacementsOnly() {
    InterstitialAdInternal ad = new InterstitialAdInternal(RuntimeEnvironment.getApplication());
    assertTrue(ad.isValidAdTypeForPlacement(new Placement("interstitial")));
    assertTrue(ad.isValidAdTypeForPlacement(new Placement("appopen")));
    assertFalse(ad.isValidAdTypeForPlacement(new Placement("banner")));
  }
}
