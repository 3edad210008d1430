package kotlinx.metadata;

// Root of the marker interfaces in this package (their Kotlin metadata names it oOOOo00); it holds no members.
public interface MetadataMarker {}
