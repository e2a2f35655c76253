// The rest of TaggedIterable: the Kotlin stdlib FileTreeWalk (a directory walked bottom-up) and a paired/transformed sequence,
// merged into it; no app code builds them (DeviceUtils.2 only); not built.
// ---- TaggedIterable.java, lines 15-20 ----
    public TaggedIterable(File directory) {
        this.source = directory;
        // A directory source always walks bottom-up.
        this.order = WalkDirection.BOTTOM_UP;
        this.kind = 0;
    }
// ---- TaggedIterable.java, lines 28-32 ----
    public TaggedIterable(PairSequence pairSequence, ElementMapper traversalOrder) {
        this.source = pairSequence;
        this.order = traversalOrder;
        this.kind = 2;
    }
// ---- TaggedIterable.java, lines 37-38 ----
            case 0:
                return new FileWalkIterator(this);
// ---- TaggedIterable.java, lines 41-43 ----
            // Kind 2 uses the single-argument SequenceIterator; kind 1 uses the one tagged with 0.
            default:
                return new SequenceIterator(this);
