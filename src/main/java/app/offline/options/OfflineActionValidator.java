/*
 * Rejects offline actions that do not fit an entry's current state by throwing
 * IllegalOperationException. validate delegates to checkTransition, which forbids Delete on
 * NotDownloaded or Deleting entries and Download on Downloaded or Downloading entries. Every other
 * state and action pair returns normally.
 */
package app.offline.options;

import com.bitmovin.player.api.deficiency.exception.IllegalOperationException;
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction;
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState;

/**
 * Abstract with only static members, so it is never instantiated.
 */
public abstract class OfflineActionValidator {
    public static final void validate(OfflineOptionEntryState state, OfflineOptionEntryAction action) throws IllegalOperationException {
        checkTransition(state, action);
    }

    private static final void checkTransition(OfflineOptionEntryState state, OfflineOptionEntryAction action) throws IllegalOperationException{
        // Only the listed pairs throw; for example, Downloading with Delete passes, so a running
        // download may be deleted, and any state not listed allows every action.
        switch (state){
            case NotDownloaded:
                if(action == OfflineOptionEntryAction.Delete) {
                    throw new IllegalOperationException("It is not possible to delete an asset that is not downloaded");
                }
                break;
            case Downloaded:
                if(action == OfflineOptionEntryAction.Download) {
                    throw new IllegalOperationException("It is not possible to download an already downloaded asset");
                }
                break;
            case Downloading:
                if(action == OfflineOptionEntryAction.Download) {
                    throw new IllegalOperationException("It is not possible to download an asset that is already being downloaded");
                }
                break;
            case Deleting:
                if(action == OfflineOptionEntryAction.Delete) {
                    throw new IllegalOperationException("It is not possible to delete an asset that is already being deleted");
                }
                break;
        }
    }
}
