// Stands in for media3's SimpleCache: one file per cached resource in a locked folder, key index in memory.
package com.bitmovin.media3.datasource.cache;

import com.bitmovin.media3.database.DatabaseProvider;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SimpleCache implements Cache {
    private static final Set<File> lockedFolders = new HashSet<>();

    private final File folder;
    private final File indexFile;
    private final Map<String, String> names = new HashMap<>();

    /**
     * The evictor and database provider are ignored, where media3's SimpleCache uses both.
     */
    public SimpleCache(File folder, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        synchronized (lockedFolders) {
            if (!lockedFolders.add(folder.getAbsoluteFile())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + folder);
            }
        }
        this.folder = folder;
        folder.mkdirs();
        indexFile = new File(folder, "cached_content_index.exi");
        if (indexFile.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(indexFile))) {
                for (int i = in.readInt(); i > 0; i--) names.put(in.readUTF(), in.readUTF());
            } catch (IOException e) {
                names.clear();
            }
        }
    }

    public static boolean isCacheFolderLocked(File folder) {
        synchronized (lockedFolders) {
            return lockedFolders.contains(folder.getAbsoluteFile());
        }
    }

    private String nameOf(String key) {
        String name = names.get(key);
        if (name == null) {
            name = Integer.toString(names.size());
            names.put(key, name);
            writeIndex();
        }
        return name;
    }

    private void writeIndex() {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(indexFile))) {
            out.writeInt(names.size());
            for (Map.Entry<String, String> entry : names.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized File getCachedFile(String key, long position) {
        String name = names.get(key);
        File file = name == null ? null : new File(folder, name + "." + position + ".v3.exo");
        return file != null && file.exists() ? file : null;
    }

    @Override
    public synchronized File startFile(String key, long position) {
        return new File(folder, nameOf(key) + "." + position + "." + System.nanoTime() + ".tmp");
    }

    @Override
    public synchronized void commitFile(File file, String key, long position) {
        file.renameTo(new File(folder, nameOf(key) + "." + position + ".v3.exo"));
    }

    @Override
    public synchronized Set<String> getKeys() {
        return new HashSet<>(names.keySet());
    }

    @Override
    public synchronized void removeResource(String key) {
        String name = names.remove(key);
        if (name == null) return;
        File[] files = folder.listFiles((dir, fileName) -> fileName.startsWith(name + "."));
        if (files != null) for (File file : files) file.delete();
        writeIndex();
    }

    @Override
    public synchronized long getCacheSpace() {
        long space = 0;
        File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(".exo"));
        if (files != null) for (File file : files) space += file.length();
        return space;
    }

    /**
     * Only unlocks the folder, so later calls still work, where media3's released cache rejects
     * them.
     */
    @Override
    public void release() {
        synchronized (lockedFolders) {
            lockedFolders.remove(folder.getAbsoluteFile());
        }
    }
}
