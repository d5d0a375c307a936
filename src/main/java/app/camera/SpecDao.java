package app.camera;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

// Reads work specs from the work manager's own store.
public final class SpecDao {
    private final WorkSpecDao dao;

    public SpecDao(WorkSpecDao dao) {
        this.dao = dao;
    }

    public SpecRecord getSpec(String id) {
        WorkSpec spec = dao.getWorkSpec(id);
        // An unknown id gives null rather than a record.
        return spec == null ? null : new SpecRecord(id, spec.workerClassName, spec.constraints);
    }
}
