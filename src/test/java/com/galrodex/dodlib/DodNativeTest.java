/*
 * Checks the native calls the library makes at activity start. These are the Mono setup with its
 * assembly list, the choice to load Mono from the data dir by comparing root.bytes versions, and
 * the copying and loading of an il2cpp hot patch. Native calls are recorded as lines appended to
 * the dodnative.calls system property. start() writes the external root.bytes, starts a new
 * activity and returns only the lines that this start added.
 */
package com.galrodex.dodlib;

import static org.junit.Assert.*;

import com.galrodex.TestSupport;
import com.galrodex.unityplayer.DodUnityPlayerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Native Mono setup and the hot il2cpp patch, run at start (what the native stand-ins receive). */
@RunWith(RobolectricTestRunner.class)
public class DodNativeTest {
    DodUnityPlayerActivity activity = TestSupport.startActivity();
    DodLib lib = activity.GetDodLib();
    /**
     * External bundle dir under the library's data dir, where root.bytes and the patch files are
     * written.
     */
    File ab = new File(lib.GetDataDir(), "StreamingAssets/ab");

    static String calls() {
        // The property keeps growing across starts and tests in the JVM, so callers cut it at a
        // saved length.
        return System.getProperty("dodnative.calls", "");
    }

    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Starts the game with the given external root.bytes version (null: none) and answers the native calls made. */
    String start(String ver) throws Exception {
        File root = new File(ab, "root.bytes");
        if (ver == null) {
            root.delete();
        } else {
            write(root, "{\"ver\":\"" + ver + "\"}");
        }
        // The current length marks where this start's calls begin.
        int from = calls().length();
        activity = TestSupport.startActivity();
        lib = activity.GetDodLib();
        return calls().substring(from);
    }

    @Test
    public void monoSetupThenAssembliesThenDestroy() throws Exception {
        String c = start("1.1");
        // SetupNative comes first and gets the ab path with a trailing slash. The external version
        // 1.1 is newer than the packaged 1.0, which gives updateMono=1.
        assertTrue(c, c.startsWith("native SetupNative " + ab.getPath() + "/ updateMono=1\n"));
        // Every listed assembly must be registered.
        for (String dll : "Assembly GameBase GameProto GameLogic GameNative BattleCore Dod".split(" ")) {
            assertTrue(c, c.contains("native AddMonoDll " + dll + "\n"));
        }
        int from = calls().length();
        // Destroy makes exactly one native call.
        lib.Destroy();
        assertEquals("native DestroyNative\n", calls().substring(from));
    }

    @Test
    public void monoFromDataDirOnlyWhenItsVersionIsNewer() throws Exception {
        // the packaged ab/root.bytes is 1.0
        assertTrue(start(null).contains("updateMono=0"));
        // Two-part versions are compared as numbers: 2.0 beats 1.0 and gives 1, while 0.9, an
        // equal 1.0 and a non-numeric 1.x give 0.
        assertTrue(start("2.0").contains("updateMono=1"));
        assertTrue(start("0.9").contains("updateMono=0"));
        assertTrue(start("1.0").contains("updateMono=0"));
        assertTrue(start("1.x").contains("updateMono=0"));
        // anything but two parts counts as newer
        assertTrue(start("1.0.1").contains("updateMono=1"));
        assertTrue(start("1").contains("updateMono=1"));
    }

    @Test
    public void hotPatchCopiesNewerPatchAndLoadsIt() throws Exception {
        // The arch name follows os.arch: aarch64 maps to arm64-v8a, anything else to x86_64.
        String arch = lib.GetArchName();
        assertEquals(System.getProperty("os.arch").equals("aarch64") ? "arm64-v8a" : "x86_64", arch);
        File so = new File(ab, arch + "_libil2cpp.so");
        write(so, "so1");
        write(new File(ab, "global-metadata.dat"), "meta");
        // Copying the packaged asset_time.bytes makes the times match, so the patch files are
        // kept. hotPatchFilesDeletedWhenAssetTimeDiffers shows the opposite case.
        write(new File(ab, "asset_time.bytes"), new String(lib.LoadStreamAssetFile("ab/asset_time.bytes"), "UTF-8"));
        String c = start("1.1");
        File files = activity.getFilesDir();
        // No version has been recorded yet, so the .so is copied into the files dir and loaded
        // from there. root.bytes is copied beside it, and the metadata is copied to
        // patch-global-metadata.dat.
        assertTrue(c, c.contains("native HotPatchIl2cpp " + files.getPath() + "/libil2cpp.so\n"));
        assertEquals("so1", read(new File(files, "libil2cpp.so")));
        assertEquals("{\"ver\":\"1.1\"}", read(new File(files, "root.bytes")));
        assertEquals("meta", read(new File(ab, "patch-global-metadata.dat")));

        // same root version: the copy stays, the patch is loaded again
        write(so, "so2");
        // With the same version, the copy in the files dir keeps so1 rather than so2, but the
        // patch is still loaded.
        assertTrue(start("1.1").contains("native HotPatchIl2cpp"));
        assertEquals("so1", read(new File(files, "libil2cpp.so")));

        // a failed copy loads no patch and leaves no root version, so the next start copies again
        File meta = new File(ab, "patch-global-metadata.dat");
        meta.delete();
        // A directory in place of the metadata target makes the copy fail.
        meta.mkdir();
        assertFalse(start("1.2").contains("HotPatchIl2cpp"));
        assertFalse(new File(files, "root.bytes").exists());
        meta.delete();
        // Once the directory is gone, version 1.2 is copied and loaded, and the metadata copy is
        // written again.
        assertTrue(start("1.2").contains("native HotPatchIl2cpp"));
        assertEquals("meta", read(meta));
    }

    @Test
    public void hotPatchFilesDeletedWhenAssetTimeDiffers() throws Exception {
        // The patch files in ab, plus the recorded root.bytes in the files dir.
        File[] patch = {new File(ab, lib.GetArchName() + "_libil2cpp.so"), new File(ab, "global-metadata.dat"),
                new File(ab, "patch-global-metadata.dat"), new File(activity.getFilesDir(), "root.bytes")};
        for (File f : patch) {
            write(f, "x");
        }
        // A time that differs from the packaged asset_time.bytes makes start delete all four files
        // and load no patch.
        write(new File(ab, "asset_time.bytes"), "19990101000000");
        assertFalse(start("1.1").contains("HotPatchIl2cpp"));
        for (File f : patch) {
            assertFalse(f.getPath(), f.exists());
        }
    }
}
