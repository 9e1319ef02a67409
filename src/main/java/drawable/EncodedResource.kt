package drawable

import java.nio.ByteBuffer

/**
 * A decoded drawable that still holds the encoded bytes it was decoded from, at
 * state.frameLoader.decoder.data.
 */
class EncodedResource(val state: State) {
    class State(val frameLoader: FrameLoader)

    class FrameLoader(val decoder: Decoder)

    class Decoder(val data: ByteBuffer)
}
