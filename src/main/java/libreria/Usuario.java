/*
 * Holds a user's numeric id, name, profile number and root node name as plain properties; the two
 * numbers start at 0 and the two strings stay null until set.
 */
package libreria;

public class Usuario {
    private int iduser = 0;
    private String user;
    private int perfil = 0;
    private String nodoRaiz;

    public int getIdUser() {
        return iduser;
    }

    public String getNodoRaiz() {
        return nodoRaiz;
    }

    public int getPerfil() {
        return perfil;
    }

    public String getUser() {
        return user;
    }

    public void setIdUser(int iduser) {
        this.iduser = iduser;
    }

    public void setNodoRaiz(String nodoRaiz) {
        this.nodoRaiz = nodoRaiz;
    }

    public void setPerfil(int perfil) {
        this.perfil = perfil;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
