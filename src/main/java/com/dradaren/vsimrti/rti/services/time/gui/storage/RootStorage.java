package com.dradaren.vsimrti.rti.services.time.gui.storage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every entry the performance window received, oldest first.
 */
public class RootStorage {

    public final List<RuntimeInformation> runtimeInformations = new CopyOnWriteArrayList<>();

    public final List<RTFInformation> rtfInformations = new CopyOnWriteArrayList<>();
}
