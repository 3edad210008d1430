package kotlinx.metadata;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Lkotlinx/metadata/OoO000;",
        "Lkotlinx/metadata/oOOOo00;", "kotlinx-metadata"}, k = 1, mv = {1, 1, 15})
public interface MetadataFlagMarker extends MetadataMarker {}
