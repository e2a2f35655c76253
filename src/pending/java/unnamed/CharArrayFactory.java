/*
 * Buffer pool whose create returns a new 2048-char array each time, while the constructor's size
 * goes only to the base pool.
 */
package unnamed;

public final class CharArrayFactory extends AbstractBufferPool
{
    @Override
    public final Object create()
    {
        return new char[2048];
    }


    public CharArrayFactory(int size)
    {
        super(size);
    }
}
