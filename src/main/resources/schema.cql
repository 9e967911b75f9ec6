CREATE KEYSPACE IF NOT EXISTS Resto_NY WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TABLE IF NOT EXISTS Resto_NY.InspectionRestaurant (
    idRestaurant int,
    inspectionDate date,
    name text,
    borough text,
    cuisineType text,
    score int,
    grade text,
    PRIMARY KEY (idRestaurant, inspectionDate)
);
