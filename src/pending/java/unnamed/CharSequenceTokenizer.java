/*
 * Tokenizer over a CharSequence; all behaviour comes from BaseTokenizer with the given splitter.
 */
package unnamed;

public final class CharSequenceTokenizer extends BaseTokenizer {
    public CharSequenceTokenizer(TokenSplitter splitter, CharSequence sequence) {
        super(splitter, sequence);
    }
}
