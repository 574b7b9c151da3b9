package procedimientos.model;

import ensamblador.Main;

import java.awt.HeadlessException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.JOptionPane;

import libreria.Funciones;

import procedimientos.Seleccion;

/**
 * Implementacion de la entidad dinamica
 *  provee todos los metodos de acceso a BBDD para esta unidad funcional
 */
public class Entidad extends Estructura{
    
    private String esquema=Main.conexion.getEsquema();
    private String tabla=null;
    
    /**
     * Creacion de una entidad conociendo su tipo y sus metadatos.
     * @param tipo a administar por la instancia creada.
     * @param metadatos resultado de la fuente de datos.
     */
    public Entidad(String tipo,HashMap metadatos){
        super(tipo);
        tabla=tipo;
        try {
            HashMap  hashvista=(HashMap)metadatos.get("ORIGENVISTA");
            tabla=hashvista.get(tabla.toUpperCase()).toString();
        }catch(Exception e)
        {}
    }
    /**
     * Establece el nombre de la tabla.
     * @param TABLA Nombre de la tabla interna para la BD.
     */
    public void setTabla(String TABLA) {
        tabla=TABLA;
    }
    
    /**
     * Metodo de inicializacion de la entidad
     * @param tamano cantidad de atributos.
     * @param atributos nombres de los atributos.
     * @param tipos tipos de los atributos.
     * @param formatos formatos de los atributos.
     */
    public void inicializarMetaDatos(int tamano, String[] atributos, String[] tipos, String[] formatos){
        setCantidadAtributos(tamano);
        genNombreAtributo(tamano);
        for (int i=0;i < tamano;i++){
            setNombreAtributo(i,atributos[i]);
            setRotuloAtributo(i,atributos[i]);
            setNroAtributo(atributos[i],""+i);
            setTipoAtributo(atributos[i],tipos[i]);
            setValorAtributo(atributos[i],"");
            setFormatoAtributo(atributos[i],formatos[i]);
        }
    }
    
    /**
     * Devuelve los valores de los atributos separados por ","
     * @param identificar "Id" incluye tambien el campo id; "0" fuerza el formato sql.
     * @return la cadena de los valores en sql.
     */
    public String getValoresAtributos(String identificar) {
        String parametros = "";
        String mas = "";
        int renglon_inicial;
        //Con "Id" se incluye el primer atributo
        renglon_inicial=identificar.compareTo("Id") == 0 ? 0 : 1;
        for(int i = renglon_inicial; i < getCantidadAtributos();i++)
            if(!getNombreAtributo(i).startsWith(".")) {
                if(Main.conexion.getDriver().equals("sqlserver")||identificar.equals("0"))
                {
                    mas = (parametros.length() > 0) ? "," : "";
                    parametros = parametros + mas + getSqlValorCampo(i);
                }
                else
                {
                    mas = (parametros.length() > 0) ? "," : "";
                    parametros = parametros + mas + getPgValorCampo(i);
                }
        }
        return parametros;
    }
    /**
     * Genera el Sql de formateo de valores para postgres
     * Haciendo cambios por separadores decimales comas
     * @param indexCampo
     */
    public String getPgValorCampo(int indexCampo) {
        String Valor_Campo;
        int Tipo;
        Tipo=Integer.parseInt(getTipoAtributo(indexCampo));
        Valor_Campo=getValorAtributo(getNombreAtributo(indexCampo));
        switch (Tipo) {
            //Enteros
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.SMALLINT:
            {
                if (Valor_Campo.compareTo("")==0||Valor_Campo.compareTo("       ")<=0)
                    Valor_Campo="0";
                return "'"+Valor_Campo+"'";
            }
            //Char,varchar,longvarchar,date
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.DATE:
                return "'''"+Valor_Campo+"'''";
            //Decimales
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
                return "'"+Funciones.eliminarComa(Valor_Campo)+"'";
            default:
                return "'"+Valor_Campo+"'";
        }
    }
    /**
     * Genera el Sql de formateo de valores
     * Haciendo cambios por separadores decimales comas
     * @param indexCampo
     */
    public String getSqlValorCampo(int indexCampo) {
        String Valor_Campo;
        int Tipo;
        Tipo=Integer.parseInt(getTipoAtributo(indexCampo));
        Valor_Campo=getValorAtributo(getNombreAtributo(indexCampo));
        switch (Tipo) {
            //Enteros
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.SMALLINT:
            {
                if (Valor_Campo.compareTo("")==0||Valor_Campo.compareTo("       ")<=0)
                    Valor_Campo="0";
                return Valor_Campo;
            }
            //Char,varchar,longvarchar,date
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.DATE:
                return "'"+Valor_Campo+"'";
            //Decimales
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
                return Funciones.eliminarComa(Valor_Campo);
            default:
                return "'"+Valor_Campo+"'";
        }
    }
    /**
     * Valor del atributo para un parametro de sentencia: los numeros como los da
     * getSqlValorCampo, los demas sin comillas.
     * @param indexCampo
     */
    private String getValorParametro(int indexCampo) {
        switch (Integer.parseInt(getTipoAtributo(indexCampo))) {
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
                return getSqlValorCampo(indexCampo);
            default:
                return getValorAtributo(getNombreAtributo(indexCampo));
        }
    }
    /**
     * Asigna los valores de los campos de getCamposEntidad como parametros de la sentencia.
     * @param sentencia con un "?" por campo desde la posicion 1.
     */
    private void asignarValoresCampos(PreparedStatement sentencia) throws SQLException {
        int posicion = 1;
        for (int i = 1; i < getCantidadAtributos();i++)
            if(!getNombreAtributo(i).startsWith(".") && !getNombreAtributo(i).startsWith("Id"))
                sentencia.setObject(posicion++, getValorParametro(i), Types.OTHER);
    }
    
    /**
     *Devuelve los pares campo=valor separados por "," de la entidad.
     * que no sean ni id ni campos reservados por el esquema de las presentaciones.
     * @return la sentencia deseada separados por ','.
     */
    public String getValoresCamposEntidad() {
        String parametros = "";
        String mas = "";
        for (int i = 1; i < getCantidadAtributos();i++) {
            if(!getNombreAtributo(i).startsWith(".") && !getNombreAtributo(i).startsWith("Id")) {
                String campo;
                if(getNombreAtributo(i).startsWith("_") || getNombreAtributo(i).startsWith("#"))
                    campo = getNombreAtributo(i).substring(1);
                else
                    campo = getNombreAtributo(i);

                mas = (parametros.length() > 0) ? "," : "";
                parametros = parametros + mas + campo.toLowerCase() + " = " + this.getSqlValorCampo(i);
            }
        }
        return parametros;
    }
    /**
     * Devuelve los nombres de campos separados por "," de la entidad.
     * @return la sentencia deseada separados por ','.
     */
    public String getCamposEntidad() {
        String parametros = "";
        String mas = "";
        for (int i = 1; i < getCantidadAtributos();i++) {
            if(!getNombreAtributo(i).startsWith(".") && !getNombreAtributo(i).startsWith("Id")) {
                String campo;
                if(getNombreAtributo(i).startsWith("_") || getNombreAtributo(i).startsWith("#"))
                    campo = getNombreAtributo(i).substring(1);
                else
                    campo = getNombreAtributo(i);
                mas = (parametros.length() > 0) ? "," : "";
                parametros = parametros + mas + campo.toLowerCase();
            }

        }
        return parametros;
    }
    
    /**
     * Agrega una entidad a la tabla correspondiente.
     * @return el mayor Id de la vista, o 0 si hubo error.
     */
    public int agregar() {
        try {
            // un "?" por cada campo de getCamposEntidad
            String sql = "INSERT INTO "+esquema+"."+tabla.trim()+"( "+ this.getCamposEntidad()+") VALUES ("+ this.getCamposEntidad().replaceAll("[^,]+", "?")+")";
            System.out.println(sql);
            PreparedStatement sentencia=Main.conexion.getConexion().prepareStatement(sql);
            asignarValoresCampos(sentencia);
            sentencia.execute();
            sql="SELECT max(\"Id\") "+" FROM "+esquema+".v_"+tabla;
            ResultSet resultado=Main.conexion.getStatement().executeQuery(sql);
            resultado.next();
            return Integer.parseInt(resultado.getObject(1).toString());
        } catch(SQLException e){
            System.err.println("Agregar " + e.getMessage());
        }
        return 0;
    }
    
    /**
     * Anula la entidad actual de la base en la tabla correspondiente.
     * @return si se realizo con exito.
     */
    public boolean anular() {
        try {
            String sql="UPDATE "+esquema+"."+tabla.trim()+
                    " SET estado = 'A' "+
                    " WHERE id"+tabla+" = "+getValorAtributo(getNombreAtributo(0)).toString();
            Main.conexion.getStatement().execute(sql);
            return true;
        } catch(SQLException e){
            System.err.println( e.getMessage() );
            return false;
        }
    }
    
    /**
     * Modifica en base a la entidad actual de la base en la tabla correspondiente.
     * @return si se realizo con exito.
     */
    public boolean modificar() {
        try {
            // "campo = ?" por cada campo de getCamposEntidad
            String sql="UPDATE "+esquema+"."+tabla.trim()+
                    " SET "+ this.getCamposEntidad().replaceAll("[^,]+", "$0 = ?")+
                    " WHERE id"+tabla+" = "+getValorAtributo(getNombreAtributo(0)).toString();
            PreparedStatement sentencia=Main.conexion.getConexion().prepareStatement(sql);
            asignarValoresCampos(sentencia);
            sentencia.execute();
            return true;
        } catch(SQLException e){
            System.err.println("Modificar " + e.getMessage());
            return false;
        }
    }
    public boolean modificar(String atributo, String valor) {
        try {
            String sql="UPDATE "+esquema+"."+tabla.trim()+
                    " SET "+atributo+" = "+valor+
                    " WHERE id"+tabla+" = "+getValorAtributo(getNombreAtributo(0)).toString();
            Main.conexion.getStatement().execute(sql);
            return true;
        } catch(SQLException e){
            System.err.println("Modificar " + e.getMessage());
            return false;
        }
    }
    /**
     * Elimina de la tabla correspondiente en base a la entidad actual.
     * @return si se realizo con exito.
     */
    public boolean eliminar() {
        try {
            String sql="DELETE FROM "+esquema+"."+tabla.trim()+
                    " WHERE id"+tabla+" = "+getValorAtributo(getNombreAtributo(0)).toString();
            Main.conexion.getStatement().execute(sql);
            return true;
        } catch(SQLException e){
            System.err.println("Eliminar " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Busca el registro de la entidad por su id.
     * @param id de la entidad.
     * @return el campo Nombre si se encontro el registro.
     */
    public String buscar(int id) {
        try {
            String sql = "SELECT * from "+esquema+".v_"+tabla.trim()+" WHERE \"Id\" = "+id;
            ResultSet resultado=Main.conexion.getStatement().executeQuery(sql);
            resultado.next();
            return resultado.getObject("Nombre").toString();
        } catch(Exception e) {
            System.err.println("Error en Busqueda " + tabla.trim()+"! ");
            System.err.println( e.getMessage() );
        }
        return "No se encontro!";
    }

   
    /**
     * Metodo de busqueda en el esquema.v_entidad por id.
     * @param entidad a consultar/cargar.
     * @param id de la entidad a buscar.
     * @param campo a devolver, siempre en el esquema.v_entidad.
     * @return el valor del campo.
     */
    public String buscar(String entidad, int id, String campo) {
        try {
            String sql = "SELECT * FROM "+esquema+".v_"+entidad.trim()+" WHERE \"Id\" = "+id;
            ResultSet resultado=Main.conexion.getStatement().executeQuery(sql);
            resultado.next();
            return resultado.getObject(campo).toString();
        } catch(Exception e) {
            System.err.println("Error en Busqueda " + entidad.trim()+"! ");
            System.err.println( e.getMessage() );
            return "No se encontro!";
        }
    }
    
    /**
     * Metodo de busqueda que permite realizar la sentencia generada a modo 
     * de consulta o carga en una pregunta, para su posterior busqueda en el esquema.v_entidad 
     * @param nombre a consultar/cargar.
     * @param identificador que permite la consulta en la condicion.
     * @param expresion clave de comparacion para la condicion.
     * @param campo parametro para el mostrado.
     * @return el valor del campo.
     */
    public String buscar(String nombre, String identificador, String expresion, String campo) {
        try {
            String sql="SELECT * FROM " + Main.conexion.getEsquema() + ".v_"+nombre.trim()+" WHERE \""+identificador+"\"=?";
            PreparedStatement sentencia=Main.conexion.getConexion().prepareStatement(sql);
            sentencia.setObject(1, expresion, Types.OTHER);
            ResultSet resultado=sentencia.executeQuery();
            resultado.next();
            if(!resultado.isLast()) {
                HashMap parametros = new HashMap();
                parametros.put("ENTIDAD",nombre);
                Seleccion seleccion = new Seleccion(null,parametros);
                seleccion.setVisible(true);

                if(seleccion.getReturnStatus() == Seleccion.RET_CANCEL)
                    return "No se encontro!";
                else
                {
                    return seleccion.getValorAtributo(campo);
                }
            }
            else
            {
                return resultado.getObject(campo).toString();
            }
        }
        catch(Exception ex) {
                System.err.println("Error en Busqueda " + nombre.trim()+"! ");
                System.err.println( ex.getMessage() );
        }
        return "No se encontro!";
    }
     
    /**
     * Metos de busqueda que solicita una expresion y luego visulaiza una seleccion 
     * con la entidad proveyendo el filtro, pudiendo determinar en caso de no encontros el
     * comportamiento solicitado via modo, un valor o la interfaz.
     * @param nombre a consultar/cargar.
     * @param filtro a usar de clave de comparacion.
     * @param campo parametro para el mostrado.
     * @param modo true si no encuentra retorna 0 sino muestra la seleccion para elegir el atributo.
     * @return el atributo deseado.
     */
    public String buscar(String nombre, String filtro, String campo,boolean modo) {
         try {
            String sql = "SELECT * FROM " + esquema + ".v_" + nombre.trim() + " WHERE " + filtro;
            ResultSet resultado = Main.conexion.getStatement().executeQuery(sql);
            if(resultado.next())
                return resultado.getObject(campo).toString();
            if(modo)
                return "0";
            
            HashMap parametros = new HashMap();
            parametros.put("ENTIDAD",nombre);
            Seleccion seleccion = new Seleccion(null,parametros);
            seleccion.setVisible(true);
            if(seleccion.getReturnStatus() == Seleccion.RET_CANCEL)
                return "No se encontro!";
            else
                return seleccion.getValorAtributo(campo);    
        }
        catch(Exception ex) {
                System.err.println("Error en Busqueda " + nombre.trim()+"! ");
                System.err.println( ex.getMessage() );
                ex.printStackTrace();
        }
        return "No se encontro!";
    }
    /**
     * Metos de busqueda que filtra una expresion determinada para luego visualizar una seleccion 
     * con la entidad restringiendo para modificar
     * @param nombre a consultar/cargar.
     * @param identificador por el cual se consulta.
     * @param expresion clave de comparacion para la condicion de consulta.
     * @param campo parametro para el mostrado.
     * @param filtro_base inicial para el filtrado.
     * @param filtro a usar de clave de comparacion.
     */
    public String filtrar(String nombre, String identificador, String expresion, String campo, String filtro_base, String filtro) {
        try {
            String sql="SELECT * FROM "+esquema + ".v_"+nombre.trim()+" WHERE \""+identificador+"\" = "+expresion;
            ResultSet resultado=Main.conexion.getStatement().executeQuery(sql);
            resultado.next();
                if(!resultado.isLast()) {
                    HashMap parametros = new HashMap();
                    parametros.put("ENTIDAD",nombre);
                    parametros.put("FILTROBASE", filtro_base);
                    parametros.put("FILTRO" + nombre.toUpperCase(), filtro);
                    Seleccion seleccion = new Seleccion(null,parametros);
                    seleccion.setVisible(true);
                    if(seleccion.getReturnStatus() == Seleccion.RET_CANCEL)
                        return "No se encontro!";
                    else
                        return seleccion.getValorAtributo(campo);
                }
                else
                {
                    return resultado.getObject(campo).toString();
                }
       }
       catch(Exception ex) {
            System.err.println("Error en Busqueda " + nombre.trim()+"! ");
            System.err.println( ex.getMessage() );
       }
       return "No se encontro!";
    }

    
    /**
     * Permite saber si existe (esta en la tabla) una entidad.
     * @param entidad a verificar.
     * @param id de la entidad buscada.
     * @return si se encontro o no.
     */
    public boolean existe(String entidad, Integer id ) {
        boolean resultado=false;
        try {

            String sql="SELECT * FROM "+esquema + ".v_"+entidad.trim()+" WHERE \"Id\" = "+id;
            ResultSet rs=Main.conexion.getStatement().executeQuery(sql);
            rs.next();
            if ( rs.getObject(1).toString( ).trim().compareTo(id.toString().trim())==0)
                resultado=true;
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
            JOptionPane.showMessageDialog(null,"Error No existe Entidad "+entidad,"ADVERTENCIA",JOptionPane.ERROR_MESSAGE);
        }

        return resultado;
    }
    /**
     * Permite saber si existe (esta en la tabla) una cadena de una entidad.
     * @param entidad a verificar.
     * @param campo de la entidad buscada.
     * @param valor del atributo buscado.
     * @return si se encontro o no.
     */
    public boolean existe(String entidad, String campo, String valor ) {
        boolean resultado=false;
        try {
            String sql="SELECT * FROM "+esquema+".v_"+entidad.trim()+" WHERE \""+campo+"\" = ?";
            PreparedStatement sentencia=Main.conexion.getConexion().prepareStatement(sql);
            sentencia.setObject(1, valor, Types.OTHER);
            ResultSet rs=sentencia.executeQuery();
            rs.next();
            if ( rs.getObject(campo.trim()).toString().trim().compareTo(valor.trim())==0)
                resultado=true;
        }
        catch(SQLException|HeadlessException e) {
            System.out.println(e.getMessage());
        }
        return resultado;
    }
        
        
}
