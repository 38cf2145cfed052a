package ima;

import um.z_2;

/**
 * Supplies the metadata recorded at the start and end of an ad.
 */
public interface AdMetadataSource {
  public z_2 getStartMetadata();

  public z_2 getEndMetadata();
}
