package app.network;

/**
 * Copy of a loadable whose payload field can be replaced after construction.
 */
public class TaggedLoadable extends com.bitmovin.media3.exoplayer.upstream.c_2 {

    public TaggedLoadable(com.bitmovin.media3.exoplayer.upstream.c_2 source) {
        super(source.d, source.b, source.c, source.e, source.a);
        this.f = source.e();
    }

    public void setPayload(Object payload) {
        this.f = payload;
    }
}
