/*
 * Unchecked error for permissions missing from the manifest; a null argument gives a general
 * message.
 */
package com.galrodex.permissions;

final class ManifestRegisterException extends RuntimeException {
    ManifestRegisterException(String manifest) {
        super(manifest == null ? "No permissions are registered in the manifest file" : manifest + ": Permissions are not registered in the manifest file");
    }
}
