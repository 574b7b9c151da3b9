package procedimientos.model;

import java.sql.Types;
import java.util.HashMap;

import libreria.Funciones;

/**
 * Estructura de las entidades dinamicas
 * Clase que se crea modificar las entidades
 */
public class Estructura {
    
    private String tipoEntidad;
    private int cantidadAtributos;
    private String[] nombreAtributo=new String[0];
    private String[] rotuloAtributo=new String[0];
    private HashMap nroAtributo=new HashMap();
    private HashMap tipoAtributo=new HashMap();
    private HashMap valorAtributo=new HashMap();
    //Formato de Atributos
    private HashMap formatoAtributo=new HashMap();
    
    /**
     * Creacion de una entidad vacia.
     */

    public Estructura(){
    }
    
    /**
     * Creacion de una entidad conociendo su tipo.
     * @param tipo a administar por la instancia creada.
     */
    public Estructura(String tipo){
        setTipoEntidad(tipo);
    }

    /**
     * Devuelve la cantidad de atributos que posee la entidad.
     * @return la cantidad conocida.
     */
    public int getCantidadAtributos() {
        return cantidadAtributos;
    }
    
    /**
     * Devuelve el formato del Atributo enviado como parametro .
     * @return Formato de Atributo conocido.
     */

    public String getFormatoAtributo(int indexatributo){
        return formatoAtributo.get(getNombreAtributo(indexatributo)).toString();
    }
    /**
     * Devuelve el nombre del atributo enviado como parametro .
     * @return Nombre de Atributo conocido.
     */
    public String getNombreAtributo(int indexAtributo) {
        return nombreAtributo[indexAtributo];
    }
    /**
     * Devuelve el Rotulo del atributo enviado como parametro .
     * @return Rotulo de Atributo conocido.
     */
    public String getRotuloAtributo(int indexAtributo) {
        return rotuloAtributo[indexAtributo];
    }
    /**
     * Devuelve la columna del atributo enviado como parametro .
     * @return Columna del Atributo conocido.
     */

    public int getNroAtributo(String atributo) {
        return Integer.parseInt(nroAtributo.get(atributo).toString().trim());
    }
    /**
     * Devuelve el tipo del atributo enviado como parametro.
     * @return Tipo de Atributo conocido.
     */
    public String getTipoAtributo(String atributo) {
        return tipoAtributo.get(atributo).toString();
    }
    
    /**
     * Devuelve el tipo del atributo.
     * @param indexAtributo posicion del cual se quiere conocer el tipo.
     * @return Tipo de Atributo conocido.
     */
    public String getTipoAtributo(int indexAtributo) {
        return tipoAtributo.get(getNombreAtributo(indexAtributo)).toString();
    }
    /**
     * Devuelve el tipo entidad actual.
     * @return Tipo conocido.
     */
    public String getTipoEntidad() {
        return tipoEntidad;
    }
    /**
     * Devuelve el valor del atributo enviado como parametro .
     * @return Valor de Atributo conocido.
     */
    public String getValorAtributo(String atributo) {
        return valorAtributo.get(atributo).toString().trim();
    }
    
    
    /**
     * Adiciona la cantidad de atributos para la entidad .
     */
    public void setCantidadAtributos(int cantidadAtributos) {
        this.cantidadAtributos = cantidadAtributos;
    }
    /**
     * Adiciona el formato de atributo para  la entidad .
     */
    public void setFormatoAtributo(String atributo,String formato){
        formatoAtributo.put(atributo, formato);
    }
    /**
     * Genera la cantidad de nombre atributos para obtener los nombres y luego almacenar del atributo .
     */
    public void genNombreAtributo(int valor){
        nombreAtributo=new String[valor];
        rotuloAtributo=new String[valor];
    }
    /**
     * Establece el nombre del atributo por indice .
     */
    public void setNombreAtributo(int indexAtributo,String nombre) {
        nombreAtributo[indexAtributo]=nombre;
    }
    /**
     * Establece el rotulo del atributo por indice .
     */

    public void setRotuloAtributo(int indexAtributo, String nombre) {
        rotuloAtributo[indexAtributo]=nombre;
    }
    /**
     * Establece la columna del atributo .
     */

    public void setNroAtributo(String atributo,String nro) {
        nroAtributo.put(atributo, nro);
    }
    /**
     * Establece el tipo del atributo.
     */

    public void setTipoAtributo(String atributo,String tipo) {
        tipoAtributo.put(atributo, tipo);
    }
    /**
     *  Establece el tipo de la entidad.
     */

    public void setTipoEntidad(String tipo) {
        tipoEntidad=tipo;
    }
    /**
     * Establece el valor del atributo.
     */
    public void setValorAtributo(String atributo,String valor) {
        valorAtributo.put(atributo, valor);
    }
    
    
    /**
     * Metodo de inicializacion de la entidad
     * Estima los valores con el tipo de datos.
     */
    public void inicializar(){
        valorAtributo.clear();
        for (int i=0;i < cantidadAtributos;i++) {
            int tipo=Integer.parseInt(getTipoAtributo(i));
            String valor="x";
            switch (tipo) {
                //Enteros
                case Types.TINYINT:
                case Types.BIGINT:
                case Types.INTEGER:
                case Types.SMALLINT: {
                    valor = "0";
                    break;
                }
                //Decimales
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.REAL:
                case Types.DOUBLE:
                {
                    valor = "0.00";
                    break;
                }
                //Horas
                case Types.TIME:
                case Types.TIMESTAMP:
                {
                    valor = "00:00";
                    break;
                }
                default:
                    break;
            }
            setValorAtributo(getNombreAtributo(i), valor);
        }
    }

    public Double calcularValor(String atributo){
        String valor = getValorAtributo(atributo);
        if(valor.length()==0){
            setValorAtributo(atributo, Funciones.formatearNumero("0.00",2));
        }
        return Double.parseDouble(Funciones.eliminarComa(getValorAtributo(atributo)));
    }
}
