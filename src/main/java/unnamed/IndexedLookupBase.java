package unnamed;

/**
 * A base of AbstractImageLayout's D-Link models, in no source: its subclasses call nothing of its
 * own, so it adds nothing to AbstractImageLayout.
 */
abstract class IndexedLookupBase extends AbstractImageLayout {
}
