// Stands in for media3's AdaptationSet.
package com.bitmovin.media3.exoplayer.dash.manifest;

import java.util.List;

public class AdaptationSet {
    public final long id;
    public final int type;
    public final List<Representation> representations;
    public final List<Descriptor> accessibilityDescriptors;
    public final List<Descriptor> essentialProperties;
    public final List<Descriptor> supplementalProperties;

    public AdaptationSet(long id, int type, List<Representation> representations, List<Descriptor> accessibilityDescriptors,
            List<Descriptor> essentialProperties, List<Descriptor> supplementalProperties) {
        this.id = id;
        this.type = type;
        this.representations = representations;
        this.accessibilityDescriptors = accessibilityDescriptors;
        this.essentialProperties = essentialProperties;
        this.supplementalProperties = supplementalProperties;
    }
}
