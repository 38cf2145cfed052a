// Stands in for media3's MetadataRenderer (plain, with the fork's overridable output step): decoded
// metadata handed to its handler message goes out through invokeRenderer to the output.
package com.bitmovin.media3.exoplayer.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Metadata;
import com.bitmovin.media3.exoplayer.BaseRenderer;

public class MetadataRenderer extends BaseRenderer implements Handler.Callback {
    public static final int MSG_INVOKE_RENDERER = 1;

    private final MetadataOutput output;
    private final Handler outputHandler;
    private final MetadataDecoderFactory decoderFactory;
    private final boolean outputMetadataEarly;

    public MetadataRenderer(MetadataOutput output, Looper outputLooper, MetadataDecoderFactory decoderFactory, boolean outputMetadataEarly) {
        super(C.TRACK_TYPE_METADATA);
        this.output = output;
        this.outputHandler = outputLooper == null ? null : new Handler(outputLooper, this);
        this.decoderFactory = decoderFactory;
        this.outputMetadataEarly = outputMetadataEarly;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_INVOKE_RENDERER) {
            invokeRenderer((Metadata) msg.obj);
            return true;
        }
        // Other message types return false here, while media3's MetadataRenderer throws
        // IllegalStateException for them.
        return false;
    }

    protected void invokeRenderer(Metadata metadata) {
        output.onMetadata(metadata);
    }
}
