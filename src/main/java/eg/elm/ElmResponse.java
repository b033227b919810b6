/*
 * Base for parsed adapter replies; each response keeps the request that produced it.
 */
package eg.elm;

public abstract class ElmResponse {
    private final ElmRequest elmRequest;
    public ElmResponse(ElmRequest elmRequest){
        this.elmRequest = elmRequest;
    }
    @Override
    abstract public String toString();
    abstract public boolean isOk();
}
