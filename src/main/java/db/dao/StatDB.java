/*
 * Plain holder for one STAT row, filled and read by StatDBDao. id stays null until the row is
 * inserted, and then the DAO writes the new row id into it. type, body and ts are stored as given.
 */
package db.dao;

/**
 * Entity mapped to table "STAT": a stat record kept until the server accepts it. The body is
 * JSON whose layout depends on the type.
 */
public class StatDB {

    /**
     * A boxed Long, so a new record can carry no id and let SQLite pick one.
     */
    private Long id;
    private int type;
    private String body;
    private long ts;

    public StatDB() {
    }

    public StatDB(Long id, int type, String body, long ts) {
        this.id = id;
        this.type = type;
        this.body = body;
        this.ts = ts;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
