package com.dradaren.vsimrti.fed.sumo.util.net;

/**
 * Pojo for Java Digester.
 *
 * <pre>
 * &lt;!ELEMENT request (#PCDATA)&gt;
 * &lt;!ATTLIST request index CDATA #REQUIRED&gt;     <i>Index of the connection within this junction</i>
 * &lt;!ATTLIST request response CDATA #REQUIRED&gt; <i>Bitstring showing priority relationships among links
 *                                           (1 if link i must yield to link j</i>
 * &lt;!ATTLIST request foes CDATA #REQUIRED&gt;     <i>See response but with priority of vehicles (approaching
 *                                           vehicles must yield to vehicles from foe links)</i>
 * &lt;!ATTLIST request cont CDATA #REQUIRED&gt;      <i>Signales whether a priority vehicle can proceed if it can only
 *                                           stop accross the minor link</i>
 * </pre>
 *
 */
public class RequestEntry {
    /**
     * index and cont are primitives, so a missing attribute gives 0 or false. response and foes
     * stay unparsed bitstrings.
     */
    public int index;
    public String response;
    public String foes;
    public boolean cont;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setFoes(String foes) {
        this.foes = foes;
    }

    public void setCont(boolean cont) {
        this.cont = cont;
    }
}
