package unnamed;

import android.os.Build;

import java.util.HashSet;

public abstract class FeatureFlag{
    public abstract boolean getValue();

    public final String name;
    public final String key;

    public FeatureFlag(String name, String key){
        this.name = name;
        this.key = key;

        // Every instance is registered while its constructor runs, before subclass fields are set.
        registry.add(this);
    }
    /**
     * A HashSet that is never cleared: flags stay registered for the life of the process.
     */
    public static final HashSet<FeatureFlag> registry = new HashSet();

    // enabled when the key is listed, or on eng/userdebug builds when its ":dev" variant is listed
    public boolean isEnabled() {
        HashSet<String> set = FlagValues.enabledKeys;
        String key = this.key;
        // The ":dev" key counts only on eng or userdebug builds; a plain listed key counts on any
        // build.
        if(set.contains(key) || ("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && set.contains(key + ":dev"))
            return true;
        return false;
    }
}
