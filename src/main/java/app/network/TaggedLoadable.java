/*
 * Copies a ParsingLoadable's data source, spec, type, parser, task id and parsed result, and lets
 * the result be replaced afterwards through setPayload.
 */
package app.network;

public class TaggedLoadable extends com.bitmovin.media3.exoplayer.upstream.ParsingLoadable {

    public TaggedLoadable(com.bitmovin.media3.exoplayer.upstream.ParsingLoadable source) {
        super(source.dataSource, source.dataSpec, source.type, source.parser, source.loadTaskId);
        this.result = source.getResult();
    }

    public void setPayload(Object payload) {
        this.result = payload;
    }
}
